/*
 * Plain holder for one user-list row's name, popname, connection and flags.
 */
package cypher;

public class UserListItem {
    public String Username;
    public String Popname;

    public int Connection = 0;
    public int Privs      = 0;
    public int Group      = 0;

    public boolean Visible = true;


}
