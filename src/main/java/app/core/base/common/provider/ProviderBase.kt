package app.core.base.common.provider

/** Common base of the Kotlin version's providers. */
interface ProviderBase
