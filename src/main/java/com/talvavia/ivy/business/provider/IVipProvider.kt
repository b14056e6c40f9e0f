/*
 * Declares a memberless provider type joining ARouter's IProvider with ProviderBase.
 */
package com.talvavia.ivy.business.provider

import com.alibaba.android.arouter.facade.template.IProvider
import app.core.base.common.provider.ProviderBase

interface IVipProvider : IProvider, ProviderBase
