package cylavio.tsumego.model;

/**
 * A Listenable whose listeners are UpdateListeners: fireUpdate calls update() of each.
 */
public class UpdateListenable extends Listenable<UpdateListener>
{
    public void fireUpdate() {
        notifyListeners();
    }

    protected void notify(UpdateListener listener) {
        listener.update();
    }
}
