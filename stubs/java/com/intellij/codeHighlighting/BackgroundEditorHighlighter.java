// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): an editor's highlighter.
package com.intellij.codeHighlighting;

public interface BackgroundEditorHighlighter
{
}
