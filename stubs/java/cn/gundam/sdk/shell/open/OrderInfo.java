package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK: the order a pay event is about.
 */
public class OrderInfo {
    private final String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId='" + orderId + "'}";
    }
}
