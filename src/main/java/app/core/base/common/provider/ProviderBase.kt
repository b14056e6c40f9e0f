package app.core.base.common.provider

/** What every module provider is besides an ARouter provider. */
interface ProviderBase
