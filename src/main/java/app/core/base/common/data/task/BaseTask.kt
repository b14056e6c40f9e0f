package app.core.base.common.data.task

/** A task the mine provider's profile sheet reports to. */
class BaseTask
