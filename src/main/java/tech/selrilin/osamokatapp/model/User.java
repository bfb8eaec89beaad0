/*
 * The user profile as the server sends it. A newly built User has status NO_AUTHED, which
 * UserRepository uses as the signed-out state. Each status carries its own display text in
 * stringStatus.
 */
package tech.selrilin.osamokatapp.model;

public class User {
    public UserStatus status = UserStatus.NO_AUTHED;
    public boolean hasBankCard;
    /** Debt in hundredths. */
    public int debit;
    public boolean needSign;
    public String phone;
    public String email;
    public String surname;
    public String name;
    public String middleName;

    public enum UserStatus {
        NEW("Новый пользователь"),
        NO_AUTHED("Вход не выполнен"),
        ON_CHECK("На проверке"),
        ACTIVE("Активен"),
        NEED_DOCS("Нужны документы"),
        BLOCKED("Заблокирован");

        public final String stringStatus;

        UserStatus(String stringStatus) {
            this.stringStatus = stringStatus;
        }
    }
}
