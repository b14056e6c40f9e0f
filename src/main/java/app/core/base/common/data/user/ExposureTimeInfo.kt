package app.core.base.common.data.user

/** The exposure time of a coin offer. */
class ExposureTimeInfo
