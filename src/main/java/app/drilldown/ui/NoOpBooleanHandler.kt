package app.drilldown.ui

/**
 * Stands in where a Boolean callback is required but no reaction is wanted.
 */
object NoOpBooleanHandler : Function1<Boolean, Unit> {

    // The value is ignored.
    override fun invoke(p1: Boolean) {
    }
}
