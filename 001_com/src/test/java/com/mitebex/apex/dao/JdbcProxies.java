package com.mitebex.apex.dao;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.hibernate.SessionFactory;
import org.hibernate.classic.Session;
import org.hibernate.jdbc.Work;

/**
 * Plain JDBC stand-ins for tests, made with {@link Proxy}: a one-row result set over a map of columns,
 * a prepared statement that records what is bound, a data source whose connections report a
 * database product and answer every query with one result set, and a session factory whose sessions
 * hand such a connection to their work.
 */
public final class JdbcProxies {

    /** What a recording prepared statement was given: calls by method name with their arguments. */
    public static final class Recorder {
        /** The recorded calls, in order: method name followed by the arguments. */
        public final List<Object[]> calls = new ArrayList<Object[]>();
        /** The SQL texts that were prepared or executed. */
        public final List<String> sql = new ArrayList<String>();
        /** Number of connections closed. */
        public int closedConnections;

        /** Returns the arguments of the last call of the method, or null. */
        public Object[] last(String methodName) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i)[0].equals(methodName)) {
                    Object[] call = calls.get(i);
                    Object[] args = new Object[call.length - 1];
                    System.arraycopy(call, 1, args, 0, args.length);
                    return args;
                }
            }
            return null;
        }
    }

    private JdbcProxies() {
    }

    /** Returns a result set positioned on one row with the given columns (by name, case ignored, or by 1-based index). */
    public static ResultSet row(final Map<String, Object> columns) {
        final Map<String, Object> byName = new HashMap<String, Object>();
        final List<Object> byIndex = new ArrayList<Object>();
        for (Map.Entry<String, Object> e : columns.entrySet()) {
            byName.put(e.getKey().toLowerCase(), e.getValue());
            byIndex.add(e.getValue());
        }
        final Object[] lastRead = new Object[1];
        final int[] position = { 0 };
        return proxy(ResultSet.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("next")) {
                    return ++position[0] == 1;
                }
                if (name.equals("wasNull")) {
                    return lastRead[0] == null;
                }
                if (name.startsWith("get") && args != null && args.length >= 1) {
                    Object value = args[0] instanceof Integer ? byIndex.get((Integer) args[0] - 1)
                            : byName.get(((String) args[0]).toLowerCase());
                    lastRead[0] = value;
                    return convert(value, method.getReturnType());
                }
                return defaultValue(method.getReturnType());
            }
        });
    }

    /** Returns a prepared (and callable) statement that records every call. */
    public static CallableStatement recordingStatement(final Recorder recorder, final ResultSet result) {
        return proxy(CallableStatement.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                call[0] = method.getName();
                if (args != null) {
                    System.arraycopy(args, 0, call, 1, args.length);
                }
                recorder.calls.add(call);
                if (method.getName().startsWith("execute") && args != null && args.length > 0
                        && args[0] instanceof String) {
                    recorder.sql.add((String) args[0]);
                }
                if (method.getName().equals("executeQuery")) {
                    return result;
                }
                return defaultValue(method.getReturnType());
            }
        });
    }

    /** Returns a connection of the database product that answers every statement with the result set. */
    public static Connection connection(final String productName, final Recorder recorder, final ResultSet result) {
        final DatabaseMetaData metaData = proxy(DatabaseMetaData.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getDatabaseProductName")) {
                    return productName;
                }
                if (method.getName().equals("getDriverName")) {
                    return productName + " JDBC Driver";
                }
                return defaultValue(method.getReturnType());
            }
        });
        return proxy(Connection.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                String name = method.getName();
                if (name.equals("getMetaData")) {
                    return metaData;
                }
                if (name.equals("prepareStatement") || name.equals("prepareCall")) {
                    recorder.sql.add((String) args[0]);
                    return recordingStatement(recorder, result);
                }
                if (name.equals("createStatement")) {
                    return recordingStatement(recorder, result);
                }
                if (name.equals("close")) {
                    recorder.closedConnections++;
                    return null;
                }
                if (name.equals("getAutoCommit")) {
                    return true;
                }
                return defaultValue(method.getReturnType());
            }
        });
    }

    /** Returns a data source whose connections are {@link #connection(String, Recorder, ResultSet)}. */
    public static DataSource dataSource(final String productName, final Recorder recorder, final ResultSet result) {
        return proxy(DataSource.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("getConnection")) {
                    return connection(productName, recorder, result);
                }
                return defaultValue(method.getReturnType());
            }
        });
    }

    /** Returns a session factory whose sessions run the work they are given on the connection. */
    public static SessionFactory sessionFactory(final Connection connection) {
        final Session session = proxy(Session.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getName().equals("doWork")) {
                    ((Work) args[0]).execute(connection);
                }
                return defaultValue(method.getReturnType());
            }
        });
        return proxy(SessionFactory.class, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                return method.getName().equals("openSession") ? session : defaultValue(method.getReturnType());
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(JdbcProxies.class.getClassLoader(), new Class<?>[] { type }, handler);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return defaultValue(type);
        }
        if (type == long.class) {
            return ((Number) value).longValue();
        }
        if (type == int.class) {
            return ((Number) value).intValue();
        }
        if (type == String.class) {
            return value.toString();
        }
        return value;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        return null;
    }
}
