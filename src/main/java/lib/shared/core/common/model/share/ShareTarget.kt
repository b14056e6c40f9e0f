package lib.shared.core.common.model.share

/** Where an image is shared to. */
class ShareTarget
