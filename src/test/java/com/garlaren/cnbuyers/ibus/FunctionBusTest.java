/*
 * Checks a registry that stores four kinds of callable under string names: actions with no input
 * or output, functions that take a value, functions that return one, and functions that take a
 * value and return one. Each test registers anonymous handlers on the bus from getInstance and
 * then invokes them by name. Side effects are seen through a list, and results are read back as
 * the class passed to the invoke call. The tests use different names, so none depends on what
 * another registered.
 */
package com.garlaren.cnbuyers.ibus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FunctionBusTest {

    /**
     * Taken from getInstance rather than constructed, so every test registers on whatever bus that
     * accessor returns.
     */
    private final FunctionBus bus = FunctionBus.getInstance();

    @Test
    public void invokesEachKindByName() {
        // Actions and param functions return nothing, so this list is the only way to see that
        // they ran and in what order.
        final List<String> ran = new ArrayList<>();
        // Each register call returns the bus, which is what lets the four registrations chain.
        bus.registerAction(new ActionFunction("t.action") {
            @Override
            public void run() {
                ran.add("action");
            }
        }).registerParamFunction(new ParamFunction<String>("t.param") {
            @Override
            public void execute(String s) {
                ran.add("param " + s);
            }
        }).registerResultFunction(new ResultFunction<Integer>("t.result") {
            @Override
            public Integer get() {
                return 7;
            }
        }).registerParamResultFunction(new ParamResultFunction<Integer, Integer>("t.square") {
            @Override
            public Integer compute(Integer x) {
                return x * x;
            }
        });

        bus.invokeAction("t.action");
        bus.invokeParamFunction("t.param", "x");
        // The Integer class passed here is the type the bus hands the stored result back as.
        assertEquals(Integer.valueOf(7), bus.invokeResultFunction("t.result", Integer.class));
        // The argument 3 goes through compute, so 3 * 3 gives 9.
        assertEquals(Integer.valueOf(9), bus.invokeParamResultFunction("t.square", 3, Integer.class));
        // Only the two handlers that record anything appear, in call order: "action", then "param
        // " joined with the argument "x".
        assertEquals("[action, param x]", ran.toString());
    }

    @Test
    public void laterRegistrationReplacesAndUnknownNamesGiveNull() {
        bus.registerResultFunction(new ResultFunction<String>("t.name") {
            @Override
            public String get() {
                return "old";
            }
        });
        // This second registration under "t.name" replaces the first, so the lookup below yields
        // "new".
        bus.registerResultFunction(new ResultFunction<String>("t.name") {
            @Override
            public String get() {
                return "new";
            }
        });
        assertEquals("new", bus.invokeResultFunction("t.name", String.class));
        // a name registered as a result function is not found among param-result functions
        assertNull(bus.invokeParamResultFunction("t.name", 1, String.class));
        // Neither an empty name nor an unregistered one throws; both give null.
        assertNull(bus.invokeResultFunction("", String.class));
        assertNull(bus.invokeResultFunction("t.nothing", String.class));
    }

    @Test(expected = ClassCastException.class)
    public void resultOfAnotherTypeFailsWithTheClassGiven() {
        bus.registerResultFunction(new ResultFunction<String>("t.text") {
            @Override
            public String get() {
                return "text";
            }
        });
        // The call itself must throw ClassCastException, because its result is never assigned or
        // used.
        bus.invokeResultFunction("t.text", Integer.class);
    }
}
