package cypher;

/**
 * Combo box item that displays a plain username.
 */
class UsernameItem
{
  private final loginFrame owner;
  private final String item;
  /**
   * JComboBox displays items through toString, so itemText is exactly what the list shows.
   */
  UsernameItem(loginFrame parent, String itemText)
  {
    // Initialise member vars
    owner = parent;
    item = itemText;
  }
  public String toString() { return item; } // text shown for this item
}
