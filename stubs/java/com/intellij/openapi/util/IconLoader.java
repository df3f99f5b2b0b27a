// Stand-in for IntelliJ IDEA (the OpenAPI of the 10/11 era): icons from the class path.
package com.intellij.openapi.util;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader
{
    public static Icon getIcon(String path)
    {
        // A path that is not found gives null here, where IntelliJ's getIcon also logs an error.
        URL url = IconLoader.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }

    /**
     * @return the icon painted half transparent
     */
    public static Icon getTransparentIcon(Icon icon)
    {
        return new Icon()
        {
            public void paintIcon(Component c, Graphics g, int x, int y)
            {
                Graphics2D graphics = (Graphics2D) g.create();
                graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                icon.paintIcon(c, graphics, x, y);
                graphics.dispose();
            }

            public int getIconWidth()
            {
                return icon.getIconWidth();
            }

            public int getIconHeight()
            {
                return icon.getIconHeight();
            }
        };
    }
}
