/*
 * Continuation object for the suspend function doWork of PushOpenWorker. It holds the resume
 * result, a state label and three saved slots, and re-enters doWork with itself when resumed.
 */
package com.torlaza.PushOpen;

/**
 * The annotation ties this continuation to doWork in PushOpenWorker.kt, for stack traces and
 * debugging.
 */
@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.torlaza.PushOpen.PushOpenWorker", f = "PushOpenWorker.kt", l = 22, m = "doWork")
final class DoWorkContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object result;
    int label;

    Object savedArg1, savedArg2, savedArg3;
    final PushOpenWorker worker;

    DoWorkContinuation(PushOpenWorker worker, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its low bits, before this same object is handed
        // back to doWork.
        label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
