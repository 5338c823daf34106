// Stand-in for the platform library (com.ralnoro.iom.SAS.IFileServicePackage): IDL enum TypeCategory, the kind of an
// entry in a file listing.
package com.ralnoro.iom.SAS.IFileServicePackage;

public class TypeCategory
{
    public static final TypeCategory TypeCategoryDirectory = new TypeCategory(0);
    public static final TypeCategory TypeCategoryExtension = new TypeCategory(1);
    public static final TypeCategory TypeCategorySASType = new TypeCategory(2);

    private final int value;

    private TypeCategory(int value)
    {
        this.value = value;
    }

    public int value()
    {
        return value;
    }
}
