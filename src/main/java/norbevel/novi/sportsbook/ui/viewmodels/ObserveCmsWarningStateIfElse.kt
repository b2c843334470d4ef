/*
 * Runs the first action whose condition accepts the input. If none matches, it subscribes the view
 * model to the CMS warning response through ObserveCmsWarningStateHandler and starts a fetch.
 */
package norbevel.novi.sportsbook.ui.viewmodels

import io.reactivex.subjects.Subject
import novi.bluebrown.library.account.models.CmsWarningModel

class ObserveCmsWarningStateIfElse(private val conditions: Array<Pair<(Any?) -> Boolean, (Any?) -> Any?>>, private val viewModel: UserViewModel): (Any?) -> Any?{
    override operator fun invoke(unit: Any?): Any? {
        var result: Any? = null

        // the first matching condition decides the result
        for ((condition, action) in conditions) {
            if (condition(unit)) {
                result = action(unit)
                break
            }
        }

        // An action that matches but returns null also reaches this branch, so the fetch still
        // runs.
        if (result == null) {
            with(viewModel) {
                val response: Subject<Result<CmsWarningModel>> = cmsWarningController.response
                // one subscription per response subject, replacing any earlier one
                val key = response.hashCode().toString()
                // Disposing the earlier subscription under the same key keeps repeated calls from
                // stacking handlers.
                disposables[key]?.dispose()
                val action = ObserveCmsWarningStateDisposable(ObserveCmsWarningStateHandler(viewModel))
                disposables[key] = response.subscribe { action(it) }
                // The subscription is made before the request is set up and sent, so the handler
                // is already attached when fetchData runs.
                cmsWarningController.initRequest()
                cmsWarningController.fetchData()
            }
            // Unit marks that the fetch path was taken.
            result = Unit
        }


        return result
    }
}
