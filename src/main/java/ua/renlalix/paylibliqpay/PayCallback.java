package ua.renlalix.paylibliqpay;

/**
 * Callback. Интерфейс для уведомления об успехе или ошибке.
 */
public interface PayCallback {

    /**
     * Вызывается, если процесс закончился успешно.
     *
     * @param s строка результата.
     */
    void onResult(String s);

    /**
     * Вызывается, если произошла ошибка.
     *
     * @param error код ошибки.
     */
    void onError(PayLibError error);

}
