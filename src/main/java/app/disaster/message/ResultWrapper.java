/*
 * Immutable holder for a call's outcome: a ResultStatus, optional data of type T and a
 * NetworkError. Equality, hashing and toString cover all three fields, so two wrappers with equal
 * parts compare equal. The second constructor fills in defaults from a bitmask when callers omit
 * arguments.
 */
package app.disaster.message;

import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ResultWrapper<T> {

    public static final Companion companion = new Companion(null);

    private final NetworkError error;

    private final T data;

    private final ResultStatus status;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ResultWrapper(ResultStatus status, T data, NetworkError error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    // Default-arguments constructor: bit 2 leaves data null, bit 4 uses an empty NetworkError
    public ResultWrapper(ResultStatus resultStatus, Object data, NetworkError networkError, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 6 gives (status, null, new NetworkError()), and mask 0 passes every
        // argument through.
        this(resultStatus, (T) ((defaultsMask & 2) != 0 ? null : data), (defaultsMask & 4) != 0 ? new NetworkError() : networkError);
    }

    public final T getData() {
        return this.data;
    }

    public final NetworkError getError() {
        return this.error;
    }

    public final ResultStatus getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultWrapper)) {
            return false;
        }
        ResultWrapper other = (ResultWrapper) obj;
        if (this.status != other.status || !Intrinsics.areEqual(this.data, other.data) || !Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // status and error are dereferenced here, so hashCode needs both to be non-null; a null
        // data counts as 0.
        int result = this.status.hashCode() * 31;
        Object data = this.data;
        return ((result + (data == null ? 0 : data.hashCode())) * 31) + this.error.hashCode();
    }

    @Override
    public String toString() {
        return ("ResultWrapper(status=" + this.status + ", data=" + this.data) + ", error=" + this.error + ")";
    }
}
