/*
 * Callback that TsumegoModel calls through notify when its state changes.
 */
package cylavio.tsumego.model;

public interface TsumegoListener
{
    public void modelChanged();
}
