// Stand-in for the Alibaba app monitor SDK's (ut-mtl) ObjectPool: hands out objects of a class,
// made with its no-argument constructor.
package com.alibaba.mtl.appmonitor.pool;

public class ObjectPool {
    private static final ObjectPool INSTANCE = new ObjectPool();

    public static ObjectPool getInstance() {
        return INSTANCE;
    }

    public <T> T obtain(Class<T> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + cls.getName(), e);
        }
    }
}
