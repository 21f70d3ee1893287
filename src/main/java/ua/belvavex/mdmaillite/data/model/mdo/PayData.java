/*
 * Value form of PayDataBase pairing a data string with its signature. Both are required, so
 * equality and hashing use them without null checks.
 */
package ua.belvavex.mdmaillite.data.model.mdo;

abstract class PayData extends PayDataBase {

    PayData(String data, String signature) {
        // data is checked before signature, so when both are null the error names data.
        if (data == null) {
            throw new NullPointerException("Null data");
        }
        this.data = data;
        if (signature == null) {
            throw new NullPointerException("Null signature");
        }
        this.signature = signature;
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any PayDataBase with equal data and signature counts as equal.
        if (o instanceof PayDataBase) {
            PayDataBase that = (PayDataBase) o;
            return data.equals(that.getData()) && signature.equals(that.getSignature());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= data.hashCode();
        h *= 1000003;
        h ^= signature.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "PayData{" +
                "data=" + data +
                ", signature=" + signature +
                '}';
    }

    private final String data;
    private final String signature;
}
