/*
 * Routing provider contract for opening customer service from a FragmentActivity host.
 */
package com.talvavia.ivy.common_biz.customer

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider

interface CustomerService : IProvider {

    fun openCustomerService(activity: FragmentActivity)
}
