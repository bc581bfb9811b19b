/*
 * A serializable base class whose toString returns LambdaRenderer.render of itself, run through a
 * null check first.
 */
package app.kotlin;

import java.io.Serializable;

/**
 * Lambda base class implementing {@link Serializable}.
 */
public abstract class LambdaBase implements Serializable {

    @Override
    public final String toString() {
        String rendered = LambdaRenderer.render(this);
        ArgumentChecks.checkNotNullValue(rendered, "renderLambdaToString(this)");
        return rendered;
    }
}
