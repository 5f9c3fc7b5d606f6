/*
 * Immutable result holder pairing a Status with optional data, an Integer message and a technical
 * error string. Instances come from the Companion factory: success and loading leave message and
 * technicalError null, while error sets all three. The $default helpers fill omitted arguments
 * from the bits of their int parameter. equals, hashCode and toString all use the four fields.
 */
package app.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DataState<T> {
    public static final Factory Companion = new Factory(null);
    private final T data;
    /**
     * Null for success and loading states; only error sets it.
     */
    private final Integer message;
    private final Status status;
    private final String technicalError;

    public enum Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    public DataState(Status status, T t, Integer num, String str) {
        this.status = status;
        this.data = t;
        this.message = num;
        this.technicalError = str;
    }

    public final T getData() {
        return this.data;
    }

    public final Integer getMessage() {
        return this.message;
    }

    public final Status getStatus() {
        return this.status;
    }

    public final String getTechnicalError() {
        return this.technicalError;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataState)) {
            return false;
        }
        DataState that = (DataState) o;
        if (this.status != that.status) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, that.data)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, that.message)) {
            return false;
        }
        return Intrinsics.areEqual(this.technicalError, that.technicalError);
    }

    public int hashCode() {
        // Uses the 31-multiplier scheme with 0 for null fields; status must be non-null here or
        // hashCode throws.
        int result = this.status.hashCode() * 31;
        T t = this.data;
        int hashCode = (result + (t == null ? 0 : t.hashCode())) * 31;
        Integer num = this.message;
        int result2 = (hashCode + (num == null ? 0 : num.hashCode())) * 31;
        String str = this.technicalError;
        return result2 + (str != null ? str.hashCode() : 0);
    }

    public String toString() {
        Status status = this.status;
        T t = this.data;
        Integer num = this.message;
        String str = this.technicalError;
        return "DataState(status=" + status + ", data=" + t + ", message=" + num + ", technicalError=" + str + ")";
    }

    public static final class Factory {
        /**
         * The marker argument is ignored; Companion is built by passing null.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Bit 2 replaces data with null and bit 4 replaces technicalError with ""; with i = 6 both
         * are replaced, with i = 2 only data is.
         */
        public static DataState error$default(Factory factory, Integer num, Object obj, String str, int i, Object obj2) {
            if ((i & 2) != 0) {
                obj = null;
            }
            if ((i & 4) != 0) {
                str = "";
            }
            return factory.error(num, obj, str);
        }

        public static DataState loading$default(Factory factory, Object obj, int i, Object obj2) {
            // Bit 1 replaces data with null.
            if ((i & 1) != 0) {
                obj = null;
            }
            return factory.loading(obj);
        }

        private Factory() {
        }

        public final <T> DataState<T> error(Integer message, T data, String technicalError) {
            return new DataState<>(Status.ERROR, data, message, technicalError);
        }

        public final <T> DataState<T> loading(T data) {
            return new DataState<>(Status.LOADING, data, null, null);
        }

        public final <T> DataState<T> success(T data) {
            return new DataState<>(Status.SUCCESS, data, null, null);
        }
    }
}
