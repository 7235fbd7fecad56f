// Stand-in for Realm (in-memory, for running on the JVM).
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

/**
 * A query over a table, a list or other results. Conditions are ANDed; or() starts a new
 * alternative in the current group (so AND binds tighter than OR); beginGroup()/endGroup() nest;
 * not() negates the next condition or group. A field name may be a dotted path through links and
 * lists ("lines.item.id"); a list step matches when any of its elements matches.
 */
public class RealmQuery<E> {
    /**
     * Collects conditions into nested groups of alternatives and collects sort and distinct steps
     * as list modifiers. findAll hands both to RealmResults, which evaluates them in Java over the
     * source list.
     */
    private final RealmStore store;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<E>>> modifiers = new ArrayList<>();
    private boolean negateNext;

    /** A group: alternatives (ORed), each a list of conditions (ANDed). */
    private static final class Group {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        boolean negate;

        Group() {
            alternatives.add(new ArrayList<>());
        }

        Predicate<Object> toPredicate() {
            List<List<Predicate<Object>>> alts = new ArrayList<>();
            for (List<Predicate<Object>> a : alternatives) alts.add(new ArrayList<>(a));
            boolean neg = negate;
            return o -> {
                for (List<Predicate<Object>> a : alts) {
                    if (a.stream().allMatch(p -> p.test(o))) return !neg;
                }
                return neg;
            };
        }
    }

    RealmQuery(RealmStore store, Supplier<List<E>> source) {
        this.store = store;
        this.source = source;
        groups.push(new Group());
    }

    RealmQuery<E> add(Predicate<Object> condition) {
        if (negateNext) {
            condition = condition.negate();
            negateNext = false;
        }
        List<List<Predicate<Object>>> alts = groups.peek().alternatives;
        alts.get(alts.size() - 1).add(condition);
        return this;
    }

    /** A condition on the value at the end of a path; value conditions match any element of a value list. */
    private RealmQuery<E> on(String field, Predicate<Object> test) {
        String[] path = field.split("\\.");
        return add(o -> match(o, path, 0, test));
    }

    private RealmQuery<E> onValue(String field, Predicate<Object> test) {
        return on(field, v -> v instanceof List ? ((List<?>) v).stream().anyMatch(test) : test.test(v));
    }

    private static boolean match(Object o, String[] path, int i, Predicate<Object> test) {
        Object v = o == null ? null : RealmStore.get(o, path[i]);
        if (i == path.length - 1) return test.test(v);
        if (v instanceof List) {
            for (Object e : (List<?>) v) if (match(e, path, i + 1, test)) return true;
            return false;
        }
        return match(v, path, i + 1, test);
    }

    // ---------------------------------------------------------------- comparisons

    static boolean same(Object a, Object b, Case c) {
        if (a == null || b == null) return a == b;
        if (a instanceof String && b instanceof String) {
            return c == Case.INSENSITIVE ? ((String) a).equalsIgnoreCase((String) b) : a.equals(b);
        }
        if (a instanceof Number && b instanceof Number || a instanceof Date && b instanceof Date) return compare(a, b) == 0;
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a, y = (Number) b;
            boolean integral = !(x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float);
            return integral ? Long.compare(x.longValue(), y.longValue()) : Double.compare(x.doubleValue(), y.doubleValue());
        }
        if (a instanceof String && b instanceof String) return compareStrings((String) a, (String) b);
        return ((Comparable) a).compareTo(b);
    }

    /** Letters sort case-insensitively with upper case first ("Apple" < "apple" < "Banana"). */
    private static int compareStrings(String a, String b) {
        for (int i = 0; i < Math.min(a.length(), b.length()); i++) {
            int r = Integer.compare(weight(a.charAt(i)), weight(b.charAt(i)));
            if (r != 0) return r;
        }
        return Integer.compare(a.length(), b.length());
    }

    private static int weight(char c) { return Character.isLetter(c) ? Character.toLowerCase(c) * 2 + (Character.isUpperCase(c) ? 0 : 1) : c * 2; }
    private static String fold(String s, Case c) { return c == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s; }
    private RealmQuery<E> eq(String field, Object value) { return onValue(field, v -> same(v, value, Case.SENSITIVE)); }
    private RealmQuery<E> ne(String field, Object value) { return onValue(field, v -> !same(v, value, Case.SENSITIVE)); }

    private RealmQuery<E> cmp(String field, Object value, Predicate<Integer> result) {
        return onValue(field, v -> v != null && result.test(compare(v, value)));
    }

    private RealmQuery<E> anyOf(String field, Object[] values, Case c) {
        List<Object> list = values == null ? List.of() : Arrays.asList(values);
        return onValue(field, v -> list.stream().anyMatch(x -> same(v, x, c)));
    }

    private RealmQuery<E> text(String field, String value, Case c, Predicate<String[]> test) {
        return onValue(field, v -> v instanceof String && value != null && test.test(new String[]{fold((String) v, c), fold(value, c)}));
    }

    // ---------------------------------------------------------------- predicates

    public RealmQuery<E> equalTo(String fieldName, String value) { return equalTo(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) { return onValue(fieldName, v -> same(v, value, casing)); }
    public RealmQuery<E> equalTo(String fieldName, Byte value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Short value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Integer value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Long value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Double value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Float value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Boolean value) { return eq(fieldName, value); }
    public RealmQuery<E> equalTo(String fieldName, Date value) { return eq(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, String value) { return notEqualTo(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) { return onValue(fieldName, v -> !same(v, value, casing)); }
    public RealmQuery<E> notEqualTo(String fieldName, Byte value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Short value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Integer value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Long value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Double value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Float value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) { return ne(fieldName, value); }
    public RealmQuery<E> notEqualTo(String fieldName, Date value) { return ne(fieldName, value); }

    /** Matches when the value equals one of the values; no values match nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String fieldName, String[] values, Case casing) { return anyOf(fieldName, values, casing); }
    public RealmQuery<E> in(String fieldName, Integer[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String fieldName, Long[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String fieldName, Double[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String fieldName, Boolean[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> in(String fieldName, Date[] values) { return anyOf(fieldName, values, Case.SENSITIVE); }
    public RealmQuery<E> contains(String fieldName, String value) { return contains(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> contains(String fieldName, String value, Case casing) { return text(fieldName, value, casing, s -> s[0].contains(s[1])); }
    public RealmQuery<E> beginsWith(String fieldName, String value) { return beginsWith(fieldName, value, Case.SENSITIVE); }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, s -> s[0].startsWith(s[1]));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) { return endsWith(fieldName, value, Case.SENSITIVE); }
    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) { return text(fieldName, value, casing, s -> s[0].endsWith(s[1])); }

    /** '*' matches any run of characters, '?' one character. */
    public RealmQuery<E> like(String fieldName, String value) { return like(fieldName, value, Case.SENSITIVE); }

    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, s -> {
            StringBuilder regex = new StringBuilder();
            for (char ch : s[1].toCharArray()) regex.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
            return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(s[0]).matches();
        });
    }

    public RealmQuery<E> isNull(String fieldName) { return on(fieldName, v -> v == null); }
    public RealmQuery<E> isNotNull(String fieldName) { return on(fieldName, v -> v != null); }

    /** An empty string or list (null is not empty). */
    public RealmQuery<E> isEmpty(String fieldName) { return on(fieldName, RealmQuery::empty); }
    public RealmQuery<E> isNotEmpty(String fieldName) { return on(fieldName, v -> !empty(v)); }

    private static boolean empty(Object v) {
        return v instanceof String ? ((String) v).isEmpty() : v instanceof Collection ? ((Collection<?>) v).isEmpty()
                : v instanceof byte[] && ((byte[]) v).length == 0;
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) { return cmp(fieldName, value, r -> r > 0); }
    public RealmQuery<E> greaterThan(String fieldName, long value) { return cmp(fieldName, value, r -> r > 0); }
    public RealmQuery<E> greaterThan(String fieldName, double value) { return cmp(fieldName, value, r -> r > 0); }
    public RealmQuery<E> greaterThan(String fieldName, float value) { return cmp(fieldName, value, r -> r > 0); }
    public RealmQuery<E> greaterThan(String fieldName, Date value) { return cmp(fieldName, value, r -> r > 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) { return cmp(fieldName, value, r -> r >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) { return cmp(fieldName, value, r -> r >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) { return cmp(fieldName, value, r -> r >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) { return cmp(fieldName, value, r -> r >= 0); }
    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) { return cmp(fieldName, value, r -> r >= 0); }
    public RealmQuery<E> lessThan(String fieldName, int value) { return cmp(fieldName, value, r -> r < 0); }
    public RealmQuery<E> lessThan(String fieldName, long value) { return cmp(fieldName, value, r -> r < 0); }
    public RealmQuery<E> lessThan(String fieldName, double value) { return cmp(fieldName, value, r -> r < 0); }
    public RealmQuery<E> lessThan(String fieldName, float value) { return cmp(fieldName, value, r -> r < 0); }
    public RealmQuery<E> lessThan(String fieldName, Date value) { return cmp(fieldName, value, r -> r < 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) { return cmp(fieldName, value, r -> r <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) { return cmp(fieldName, value, r -> r <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) { return cmp(fieldName, value, r -> r <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) { return cmp(fieldName, value, r -> r <= 0); }
    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) { return cmp(fieldName, value, r -> r <= 0); }

    /** Inclusive at both ends. */
    public RealmQuery<E> between(String fieldName, int from, int to) { return between(fieldName, (Object) from, to); }
    public RealmQuery<E> between(String fieldName, long from, long to) { return between(fieldName, (Object) from, to); }
    public RealmQuery<E> between(String fieldName, double from, double to) { return between(fieldName, (Object) from, to); }
    public RealmQuery<E> between(String fieldName, float from, float to) { return between(fieldName, (Object) from, to); }
    public RealmQuery<E> between(String fieldName, Date from, Date to) { return between(fieldName, (Object) from, to); }

    private RealmQuery<E> between(String fieldName, Object from, Object to) {
        return onValue(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    // ---------------------------------------------------------------- grouping

    public RealmQuery<E> and() { return this; }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        Group g = new Group();
        g.negate = negateNext;
        negateNext = false;
        groups.push(g);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new IllegalStateException("Subgroup was not started (beginGroup) before calling endGroup.");
        return add(groups.pop().toPredicate());
    }

    // ---------------------------------------------------------------- modifiers

    public RealmQuery<E> sort(String fieldName) { return sort(fieldName, Sort.ASCENDING); }
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) { return sort(new String[]{fieldName}, new Sort[]{sortOrder}); }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        modifiers.add(sorter(fieldNames, sortOrders));
        return this;
    }

    /** Keeps the first object of each distinct value (or combination of values). */
    public RealmQuery<E> distinct(String fieldName, String... remainingFieldNames) {
        List<String[]> paths = new ArrayList<>();
        paths.add(fieldName.split("\\."));
        for (String f : remainingFieldNames) paths.add(f.split("\\."));
        modifiers.add(list -> {
            Set<List<Object>> seen = new HashSet<>();
            List<E> out = new ArrayList<>();
            for (E e : list) {
                List<Object> key = new ArrayList<>();
                for (String[] p : paths) key.add(valueAt(e, p));
                if (seen.add(key)) out.add(e);
            }
            return out;
        });
        return this;
    }

    static <T> UnaryOperator<List<T>> sorter(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        Comparator<Object> c = (a, b) -> 0;
        for (int i = 0; i < fieldNames.length; i++) {
            String[] path = fieldNames[i].split("\\.");
            boolean descending = sortOrders[i] == Sort.DESCENDING;
            c = c.thenComparing((a, b) -> {
                Object x = valueAt(a, path), y = valueAt(b, path);
                int r = x == null || y == null ? (x == null ? (y == null ? 0 : -1) : 1) : compare(x, y);
                return descending ? -r : r;
            });
        }
        Comparator<Object> comparator = c;
        return list -> {
            list.sort(comparator);
            return list;
        };
    }

    /** The value at a path through links (null when a link is null). */
    private static Object valueAt(Object o, String[] path) {
        for (String step : path) o = o == null || o instanceof List ? null : RealmStore.get(o, step);
        return o;
    }

    // ---------------------------------------------------------------- results

    Predicate<Object> predicate() {
        if (groups.size() != 1) throw new IllegalStateException("Missing an endGroup() for a beginGroup().");
        return groups.peek().toPredicate();
    }

    public RealmResults<E> findAll() { return new RealmResults<>(store, source, predicate(), new ArrayList<>(modifiers)); }

    /** Runs at once, like findAll (the results are loaded immediately). */
    public RealmResults<E> findAllAsync() { return findAll(); }

    /** The first match, or null. */
    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    public long count() { return findAll().size(); }
}
