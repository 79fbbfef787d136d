package art.library.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.function.IntUnaryOperator;

import org.junit.Test;

// A class compiled at run time from its source (with the @CLASS placeholder), built and called; the same key gives the same class
public class ArticJavaManagerCompilerTest {

    @Test
    public void compilesFromSource() throws Exception {
        String source = "package art.runtime; public class @CLASS implements java.util.function.IntUnaryOperator {"
                + " private int factor; public @CLASS(Integer factor) { this.factor = factor; }"
                + " public int applyAsInt(int x) { return x * factor; } }";
        Class clazz = ArticJavaManagerCompiler.getRuntimeClass(source, "doubler");
        IntUnaryOperator operator = (IntUnaryOperator) ArticJavaManagerCompiler.getRuntimeClassInstance(clazz, new Class[] {Integer.class}, new Object[] {3});
        assertEquals(21, operator.applyAsInt(7));
        assertSame(clazz, ArticJavaManagerCompiler.getRuntimeClass(source, "doubler"));
    }
}
