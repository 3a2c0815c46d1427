/*
 * Handles messages sent to a FileStore. A read message calls readAndInitialize when the store is
 * uninitialized, or when its failed-read state is the same instance the message carries. An update
 * message goes to FileStore.handleUpdate.
 */
package app.tasks

class StateObserverCoroutine(
    private val owner: FileStore
) : suspend (Message) -> Unit {

    override suspend fun invoke(event: Message) {
        if (event is ReadMessage) {
            val state = owner.state.value as StoreState
            // A loaded store needs no read, so the message is dropped.
            if (state !is LoadedState) {
                if (state is FailedReadState) {
                    // Only re-read when the failure is the one this read has already seen
                    if (state === event.lastState) {
                        owner.readAndInitialize()
                    }
                } else if (state == UninitializedState) {
                    owner.readAndInitialize()
                } else if (state is FinalState) {
                    // A store in its final state rejects reads by throwing.
                    throw IllegalStateException("Can't read in final state.")
                }
            }
        }
        else if (event is UpdateMessage) {
            FileStore.handleUpdate(owner, event)
        }
    }
}
