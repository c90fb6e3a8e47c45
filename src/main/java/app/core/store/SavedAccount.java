package app.core.store;

/**
 * One remembered login: user name and password (empty when the password is not kept).
 */
public final class SavedAccount {

    private String userName;

    private String password;

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(String name) {
        userName = name;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String pwd) {
        password = pwd;
    }

}
