/*
 * Continuation object for the suspend function processNotification of PushOpenWorker. It holds the
 * resume result, a state label and two saved slots, and re-enters processNotification with itself
 * when resumed.
 */
package com.torlaza.PushOpen;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.torlaza.PushOpen.PushOpenWorker", f = "PushOpenWorker.kt", l = 32, m = "processNotification")
final class ProcessNotificationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object result;
    int label;

    Object savedArg1, savedArg2;
    final PushOpenWorker worker;

    ProcessNotificationContinuation(PushOpenWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its low bits, before this object is passed back in.
        label |= Integer.MIN_VALUE;
        return worker.processNotification(null, this);
    }
}
