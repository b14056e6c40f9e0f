package lib.shared.core.common.model.viewer

import lib.shared.core.common.model.moment.Moment

/** The moment whose images the viewer shows. */
class MomentExtra(val moment: Moment)
