package app.futures;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * {@link ListenableFuture} that can be set via {@link #set(Object)}, {@link #setException(Throwable)},
 * or {@link #setFuture(ListenableFuture)}.
 */
public final class SettableFuture<V> extends AbstractFuture<V> {

  /**
   * Create a new {@link SettableFuture}.
   */
  public static <V> SettableFuture<V> create() {
    return new SettableFuture<>();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean set(V value) {
    // These overrides make the setters public. Each returns false, leaving the result unchanged,
    // when the future is already complete.
    return super.set(value);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean setException(Throwable throwable) {
    return super.setException(throwable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean setFuture(ListenableFuture<? extends V> future) {
    return super.setFuture(future);
  }
}
