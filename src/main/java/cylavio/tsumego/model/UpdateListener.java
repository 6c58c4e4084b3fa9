/*
 * Callback fired by fireUpdate; LibraryFactory uses it to re-save libraries.
 */
package cylavio.tsumego.model;

public interface UpdateListener
{
    public void update();
}
