/*
 * Price card for one goods entry. bind fills a headline of count and unit with the count enlarged,
 * the total price, a per-unit price with a smaller unit suffix and an optional discount badge, and
 * keeps the entry for getConfigBean. setSelected recolours the texts and forwards the selected
 * state to the inner container, which BuyItemDialog uses to mark the chosen card.
 */
package com.talvavia.ivy.moudle.profile.buy;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.core.app.util.PriceFormatter;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.config.GoodsConfig;

public class BuyItemPriceView extends FrameLayout {


    private TextView titleView;
    private TextView descView;
    private TextView subDescView;
    private TextView priceView;
    private View containerView;
    private GoodsConfig.GoodsConfigBean configBean;
    private TextView discountView;

    public BuyItemPriceView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The description, sub-description and price views start out GONE; bind makes the first two
     * visible.
     */
    private void initViews() {
        inflate(getContext(), R.layout.buy_item_price, this);
        titleView = findViewById(R.id.top_desc);
        descView = findViewById(R.id.desc);
        subDescView = findViewById(R.id.subDesc);
        priceView = findViewById(R.id.single_price);
        descView.setVisibility(GONE);
        subDescView.setVisibility(GONE);
        priceView.setVisibility(GONE);
        containerView = findViewById(R.id.container);
        discountView = findViewById(R.id.discount);
    }

    public GoodsConfig.GoodsConfigBean getConfigBean() {
        return configBean;
    }

    /**
     * Selected cards use text_white for all three texts. Unselected cards use text_333333 for the
     * headline and ECB866 for the two price lines.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        containerView.setSelected(selected);
        int textColor;
        int subTextColor;
        if (selected) {
            textColor = getResources().getColor(R.color.text_white);
            subTextColor = getResources().getColor(R.color.text_white);
        } else {
            textColor = getResources().getColor(R.color.text_333333);
            subTextColor = getResources().getColor(R.color.ECB866);
        }
        titleView.setTextColor(textColor);
        descView.setTextColor(subTextColor);
        subDescView.setTextColor(subTextColor);
    }

    /**
     * buyType must be 0, 1 or 2, because any other value leaves unit null and setSpan throws. Type
     * 0 puts 个 between count and unit, so num 12 with unit month gives 12个月, and prices per day.
     * Types 1 and 2 join count and unit directly and price per time.
     */
    public void bind(GoodsConfig.GoodsConfigBean configBean,int buyType) {
        this.configBean = configBean;
        final String unitText = unitText(configBean.getUnit());
        SpannableString unit = null;
        String unitPerDay = "";
        switch (buyType){
            case 0:{
                unit = new SpannableString(String.format("%s个%s",configBean.getNum(),unitText));
                unitPerDay = "天";
                break;
            }
            case 2:{
                unit = new SpannableString(String.format("%s%s",configBean.getNum(),unitText));
                unitPerDay = "次";
                break;
            }
            case 1:{
                unit = new SpannableString(String.format("%s%s",configBean.getNum(),unitText));
                unitPerDay = "次";
                break;
            }
        }
        // Enlarges only the count: the span covers as many characters as the count's decimal form,
        // two for 12.
        unit.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_30)),
                0, String.valueOf(configBean.getNum()).length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        titleView.setText(unit);
        descView.setVisibility(VISIBLE);
        subDescView.setVisibility(VISIBLE);
        subDescView.setText("¥" + PriceFormatter.format(configBean.getPrice()));
        // Per-unit price ending in /天 or /次; the qb_px_12 span covers only that one-character
        // suffix at the end.
        SpannableString descString = new SpannableString("¥" + PriceFormatter.format(configBean.getDay_price()) + "/" + unitPerDay);
        descString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.qb_px_12)),
                descString.length() - unitPerDay.length(), descString.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        descView.setText(descString);
        // A non-empty discount is shown with 折 appended, so 8 becomes 8折; a null or empty discount
        // hides the badge.
        if (!TextUtils.isEmpty(configBean.getDiscount())) {
            discountView.setVisibility(VISIBLE);
            discountView.setText(configBean.getDiscount() + "折");
        } else {
            discountView.setVisibility(GONE);
        }
    }

    /**
     * Maps the server's unit key to its Chinese word. Unknown keys give an empty string, and a
     * null key throws NullPointerException from the string switch.
     */
    private String unitText(String unit) {
        switch (unit) {
            case "times":
                return "次";

            case "day":
                return "天";

            case "month": {
                return "月";
            }
            case "year": {
                return "年";
            }
            default: {
                return "";
            }
        }
    }
}
