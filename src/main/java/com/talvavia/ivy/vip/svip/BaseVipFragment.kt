/*
 * Base for membership pages built on a fixed layout binding. onViewCreated draws the pay button
 * and privileges and wires the button to onBuyClick. It then loads goods and asks the VIP manager
 * to refresh. A goods reply stores the entity and, if the view is alive, runs setupRecycler and
 * observeLifecycle. observeVipState suspends while the VIP status flow emits, calling refreshData
 * for each value, so the caller's coroutine scope decides how long it runs.
 */
package com.talvavia.ivy.vip.svip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.core.common.manager.GoodsConfigManager
import app.ivy.core.common.manager.VipManager
import app.ivy.core.common.model.goods.GoodsConfigEntity
import base.ivy.core.net.api.callback.ApiCallback
import com.talvavia.ivy.R
import com.talvavia.ivy.databinding.FragmentBaseVipBinding
import com.talvavia.ivy.widget.toast.Toast2

/**
 * A membership purchase page: its packages from the server's goods, its privileges and the pay
 * button. The packages are set up once the goods have loaded; the page follows the user's VIP state.
 */
abstract class BaseVipFragment : Fragment() {
    /**
     * Set in onCreateView; calling binding() before that throws, as lateinit requires.
     */
    private lateinit var binding: FragmentBaseVipBinding
    /**
     * null until the goods load succeeds; isPurchasable checks it, and vipInfo substitutes an
     * empty entity.
     */
    private var goods: GoodsConfigEntity? = null
    /**
     * Not checked against any list; callers keep it within range.
     */
    private var selected = 0

    fun binding() = binding

    fun vipInfo(): GoodsConfigEntity = goods ?: GoodsConfigEntity()

    fun selectedIndex() = selected

    fun select(index: Int) {
        selected = index
    }

    fun itemSpacing() = resources.getDimensionPixelSize(R.dimen.ios12)

    /** Goods loaded and the user not restricted from buying. */
    fun isPurchasable() = goods != null && !VipManager.getInstance().isPurchaseRestricted()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBaseVipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pay button and privileges are drawn before either request is made, so the page has
        // content while goods load.
        setupPayButton()
        updatePrivilegeCount()
        refreshPrivilegeViews(true)
        binding.payButton.setOnClickListener { onBuyClick() }
        GoodsConfigManager.getInstance().loadGoodsConfig(object : ApiCallback<GoodsConfigEntity>() {
            override fun onSuccess(data: GoodsConfigEntity) {
                goods = data
                // A reply after the view is gone still stores the goods, so isPurchasable can turn
                // true, but no view setup runs.
                if (getView() != null) {
                    setupRecycler()
                    observeLifecycle()
                }
            }

            override fun onError(errorMessage: String?) {
                Toast2.show(errorMessage)
            }
        })
        VipManager.getInstance().refreshVip()
    }

    open fun setupRecycler() {
    }

    fun showPrivilegeHeader(items: List<String>) {
        // Items [a, b] show as "a b", and an empty list sets empty text.
        binding.headerText.text = items.joinToString(" ")
    }

    abstract fun refreshPrivilegeViews(forceRebuild: Boolean)

    abstract fun setupPayButton()

    abstract fun updatePrivilegeCount()

    abstract fun observeLifecycle()

    abstract fun onBuyClick()

    suspend fun observeVipState() {
        // collect does not return while the flow keeps emitting, so the calling coroutine stays
        // here; every value triggers a refresh, whatever it holds.
        VipManager.getInstance().status.collect { refreshData() }
    }

    suspend fun observeSvipState() {
        // Follows the same status flow as observeVipState, with the same refresh on each value.
        observeVipState()
    }

    /**
     * By default redraws the privileges without forcing a rebuild.
     */
    open fun refreshData() {
        refreshPrivilegeViews(false)
    }
}
