// Stand-in for the browser engine's repackaged Guava: Guava's Converter under the engine's name.
package com.teamdev.jxbrowser.deps.com.google.common.base;

public abstract class Converter<A, B> extends com.google.common.base.Converter<A, B> {
}
