package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei Mobile Services, which cannot be had here (the library is not served).
 * Told when a task completes.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
