/*
 * Resolves a layout resource id by name through ResourceLookup's reflection, giving 0 on failure.
 */
package com.prilalix.professional.tools.resource;

public final class LayoutLookup
{
	public static int getLayout(String paramString1, String paramString2)
	{
		return ResourceLookup.getResourceId(paramString1, "layout", paramString2);
	}
}
