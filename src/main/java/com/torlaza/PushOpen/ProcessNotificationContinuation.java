package com.torlaza.PushOpen;

@kotlin.c.b.a.e_2(c = "com.torlaza.PushOpen.PushOpenWorker", f = "PushOpenWorker.kt", l = 32, m = "processNotification")
final class ProcessNotificationContinuation extends kotlin.c.b.a.c_2 {
    Object result;
    int label;

    Object savedArg1, savedArg2;
    final PushOpenWorker worker;

    ProcessNotificationContinuation(PushOpenWorker worker, kotlin.c.e_2 continuation) {
        super(continuation);
        this.worker = worker;
    }

    /**
     * Stores the result and sets only the sign bit of label, then re-enters processNotification
     * with a null first argument.
     */
    @Override
    public final Object c(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return worker.processNotification(null, this);
    }
}
