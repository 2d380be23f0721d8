package workflow

/** How a step of a flow ended. */
enum class ActionResult { SUCCESS, FAIL }

/** A flow that runs and reports how it ended. */
interface Action {
    suspend fun execute(): ActionResult
}

/** One named step of a group. */
abstract class SubAction(val name: String) : Action {
    protected abstract suspend fun onExecute(): ActionResult

    override suspend fun execute(): ActionResult = onExecute()
}

/** Runs its steps in order; the first that fails stops the group, which then fails. */
class ActionGroup(val name: String, private val actions: List<SubAction>, val tag: String) : Action {
    override suspend fun execute(): ActionResult {
        for (action in actions) {
            if (action.execute() == ActionResult.FAIL) return ActionResult.FAIL
        }
        return ActionResult.SUCCESS
    }
}

/** A screen's flow, run through the action it is built from. */
open class ActionBase(private val action: Action) : Action {
    override suspend fun execute(): ActionResult = action.execute()
}
