// Stand-in for androidx concurrent-futures' CallbackToFutureAdapter under its renamed name; hands on to it.
package iiI1i11.Ii1i1II.i1i1IIiI;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

public final class iiI1i11_2 {

    // Resolver
    public interface Resolver<T> {
        Object attachCompleter(i1i1IIiI<T> completer) throws Exception;
    }

    // Completer
    public static final class i1i1IIiI<T> {
        final CallbackToFutureAdapter.Completer<T> completer;

        i1i1IIiI(CallbackToFutureAdapter.Completer<T> completer) {
            this.completer = completer;
        }

        // set
        public boolean iiI1i11(T value) {
            return completer.set(value);
        }

        // setException
        public boolean Ii1i1II(Throwable t) {
            return completer.setException(t);
        }
    }

    // getFuture
    public static <T> ListenableFuture<T> i1i1IIiI(final Resolver<T> resolver) {
        return CallbackToFutureAdapter.getFuture(completer -> resolver.attachCompleter(new i1i1IIiI<>(completer)));
    }
}
