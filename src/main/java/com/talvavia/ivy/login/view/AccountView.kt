/*
 * Row view for one account: it inflates its layout into itself and, in bindEntity, fills avatar,
 * nickname, type label and VIP badge. It then wires selection so that checking the box, by tapping
 * it or the row, runs the given callback.
 */
package com.talvavia.ivy.login.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import app.client.base.common.util.DimenUtils
import app.client.base.common.util.UrlUtils
import app.client.base.login.model.AccountEntity
import app.client.base.ui.R
import app.client.base.ui.databinding.ItemAccountBinding

class AccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * View.inflate with this as root attaches the layout and returns this view, which the binding
     * then binds.
     */
    var binding = ItemAccountBinding.bind(View.inflate(context, R.layout.item_account, this))

    fun bindEntity(entity: AccountEntity, onCheckedCallback: () -> Unit) {
        Glide.with(binding.avatar)
            .load(UrlUtils.appendQuery(entity.avatar, "imageView2/2/w/${DimenUtils.dp2px(36f)}"))
            .b0(R.drawable.avatar)
            .j(R.drawable.avatar)
            .into(binding.avatar)
        binding.nickname.text = entity.nickname

        //设置帐号类型
        binding.accountType.text =  when {
            entity.isThirdParty -> ""
            else  -> ""
        }

        // 设置vip状态
        if (entity.isQtVip) {
            binding.vipStatusIcon.visibility = View.VISIBLE
            binding.vipStatusIcon.setImageResource(R.drawable.is_qtvip_icon)
        } else if (entity.isSvip) {
            binding.vipStatusIcon.visibility = View.VISIBLE
            binding.vipStatusIcon.setImageResource(R.drawable.is_svip_icon)
        } else if (entity.isVip || entity.isMemberVip) {
            binding.vipStatusIcon.visibility = View.VISIBLE
            binding.vipStatusIcon.setImageResource(R.drawable.is_vip_icon)
        } else {
            binding.vipStatusIcon.visibility = View.GONE
        }
        // 监听事件
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                onCheckedCallback()
            }
        }
        binding.root.setOnClickListener { setChecked(true) }
    }

    fun setChecked(checked: Boolean) {
        binding.checkBox.setChecked(checked)
    }
}
