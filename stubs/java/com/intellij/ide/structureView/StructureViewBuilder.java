// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): builds an editor's structure view.
package com.intellij.ide.structureView;

public interface StructureViewBuilder
{
}
