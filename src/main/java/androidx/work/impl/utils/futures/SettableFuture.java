package androidx.work.impl.utils.futures;

import java.util.Objects;

import concurrent.ListenableFuture;

/**
 * A future whose result can be set directly or taken from another future.
 */
public final class SettableFuture extends j_2 {

  /**
   * Instances are made only through create(), so every future starts with no value.
   */
  private SettableFuture() {}

  /**
   * Creates a new {@code SettableFuture} in the "not done" state.
   */
  public static SettableFuture create() {
    return new SettableFuture();
  }

  /**
   * Completes this future with the given value.
   */
  @Override
  public final boolean i(Object value) {
    return super.i(value);
  }

  /**
   * Completes this future with the given failure.
   */
  public final boolean setException(Throwable throwable) {
    d_2 failure = new d_2(Objects.requireNonNull(throwable));
    // Listeners run only when this call stored the failure; once a result is set, the call returns
    // false and changes nothing.
    if (j_2.j.b(this, null, failure)) {
      j_2.c(this);
      return true;
    }
    return false;
  }

  /**
   * Completes this future with the result of the given future, or follows it until it is done.
   */
  public final boolean setFuture(ListenableFuture future) {
    Object localValue = this.e;
    if (localValue == null) {
      // A future that is already done is copied at once instead of being followed.
      if (((j_2) future).isDone()) {
        Object value = j_2.f(future);
        if (!j_2.j.b(this, null, value)) {
          return false;
        }
        j_2.c(this);
        return true;
      }
      g_2 valueToSet = new g_2(this, future);
      if (j_2.j.b(this, null, valueToSet)) {
        try {
          k_2 executor = k_2.INSTANCE;
          ((j_2) future).b(valueToSet, executor);
        } catch (Throwable t) {
          d_2 failure;
          try {
            failure = new d_2(t);
          } catch (Throwable oomMostLikely) {
            // Building the failure can throw too, so the static fallback gives a failure value in
            // every case.
            failure = d_2.b;
          }
          j_2.j.b(this, valueToSet, failure);
        }
        // True is returned whether or not registering the listener threw.
        return true;
      }
      // Re-read after a failed attempt so that a cancellation stored meanwhile is still passed on
      // below.
      localValue = this.e;
    }
    // A cancelled future passes its cancellation on to the given one
    if (localValue instanceof b_2) {
      boolean mayInterrupt = ((b_2) localValue).a;
      ((j_2) future).cancel(mayInterrupt);
    }
    return false;
  }
}
