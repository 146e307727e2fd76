package com.quabelor.reb.services.hibernate.types;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quabelor.reb.helper.GwtFriendlyUuid;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class UuidAsNumberUserTypeTest {

    private final UuidAsNumberUserType type = new UuidAsNumberUserType();

    /** Records the calls made on a statement: method name to its arguments. */
    private static PreparedStatement statement(final Map<String, Object[]> calls) {
        return (PreparedStatement) Proxy.newProxyInstance(PreparedStatement.class.getClassLoader(),
            new Class<?>[] {PreparedStatement.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    calls.put(method.getName(), args);
                    return null;
                }
            });
    }

    /** A result set whose column holds the given value. */
    private static ResultSet resultSet(final BigDecimal value) {
        return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] {ResultSet.class},
            new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    if (method.getName().equals("getBigDecimal")) {
                        return value;
                    }
                    if (method.getName().equals("wasNull")) {
                        return Boolean.valueOf(value == null);
                    }
                    throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    private BigDecimal write(GwtFriendlyUuid uuid) throws Exception {
        Map<String, Object[]> calls = new HashMap<String, Object[]>();
        type.nullSafeSet(statement(calls), uuid, 3);
        Object[] args = calls.get("setBigDecimal");
        assertEquals(Integer.valueOf(3), args[0]);
        return (BigDecimal) args[1];
    }

    @Test
    public void uuidIsStoredAsItsNumberAndReadBack() throws Exception {
        String hex = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";
        BigDecimal stored = write(new GwtFriendlyUuid("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0"));
        assertEquals(new BigDecimal(new BigInteger(hex, 16)), stored);
        GwtFriendlyUuid read = type.nullSafeGet(resultSet(stored), new String[] {"uuid"}, null);
        assertEquals(stored, write(read));
        assertEquals(new BigDecimal(BigInteger.ONE), write(type.nullSafeGet(resultSet(BigDecimal.ONE),
            new String[] {"uuid"}, null)));
    }

    @Test
    public void nullIsStoredAndReadAsNull() throws Exception {
        Map<String, Object[]> calls = new HashMap<String, Object[]>();
        type.nullSafeSet(statement(calls), null, 2);
        assertEquals(Integer.valueOf(Types.BIGINT), calls.get("setNull")[1]);
        assertNull(type.nullSafeGet(resultSet(null), new String[] {"uuid"}, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherValuesAreRefused() throws Exception {
        type.nullSafeSet(statement(new HashMap<String, Object[]>()), "not a uuid", 1);
    }
}
