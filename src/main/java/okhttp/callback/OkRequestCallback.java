/*
 * Base callback whose constructor uses reflection on the concrete subclass to record the type
 * argument given in its generic superclass chain.
 */
package okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of an async request; mType is the generic argument of the subclass and tells HttpApi
 * how to hand on the body (Response as is, String raw, anything else parsed by Gson).
 */
public abstract class OkRequestCallback<T> {
    public Type mType;

    public OkRequestCallback() {
        // getClass() is the runtime subclass, so an anonymous new OkRequestCallback<Foo>(){}
        // records Foo.
        mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * Walks up to the class that names OkRequestCallback's argument; a type variable left open
     * (new OkRequestCallbackImpl<>(..)) is read as String.
     */
    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // Climbs through raw superclasses until one is parameterized; reaching Object or a
        // non-class type means no argument was named.
        while (!(superclass instanceof ParameterizedType)) {
            if (!(superclass instanceof Class) || superclass == Object.class)
                return String.class;
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        // Example: for a class extending OkRequestCallback<List<String>>, this is the
        // ParameterizedType List<String>. A wildcard or type variable falls back to String.
        Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        return type instanceof Class || type instanceof ParameterizedType ? type : String.class;
    }

    public abstract void onResponse(T response);

    public abstract void onError(Exception e);
}
