/*
 * Stands in for: the backend's business error answer (result:false with an error kind and a message).
 * Part of the test-side backend stand-in (stubs/server), not of the app.
 */
package stubserver;

/**
 * A business failure: answered as {"result":false,"kind":kind,"msg":msg,"data":data,...}.
 */
public class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public final String kind;

    public final Object data;

    public Fail(String kind, String msg) {
        this(kind, msg, null);
    }

    public Fail(String kind, String msg, Object data) {
        super(msg);
        this.kind = kind;
        this.data = data;
    }
}
