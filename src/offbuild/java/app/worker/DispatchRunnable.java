/*
 * Runnable that carries an EventSink and a Message fixed at construction and, when run, delivers
 * the message to that sink through accept.
 */
package app.worker;

import app.events.EventSink;
import app.messages.Message;

public final class DispatchRunnable implements Runnable {

    /**
     * Any int is accepted; run tests only whether it is zero.
     */
    public final int mode;

    public final EventSink target;
    public final Message data;

    public DispatchRunnable(EventSink eventListener, Message data, int mode) {
        this.mode = mode;
        this.target = eventListener;
        this.data = data;
    }

    @Override
    public final void run() {
        // Every mode hands the message to the same target.
        if (this.mode != 0) {
            this.target.accept(this.data);
        } else {
            this.target.accept(this.data);
        }
    }
}
