package ua.renlalix.paylibliqpay;

/**
 * Представляет код ошибочной ситуации.
 */
public enum PayLibError {

    /* Ошибка ввода-вывода. */
    io,

    /* Интернет недоступен. */
    inet_missing,

    /* Нельзя выполнить в ui потоке. */
    need_non_ui_thread,

    /* Отмена оплаты. */
    checkout_canseled,

    /* Нужно предоставить разрешение. */
    need_permission

}
