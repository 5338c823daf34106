// Stand-in for the platform library (com.ralnoro.iom.SAS.IFileServicePackage): OUT-parameter holder for a sequence of
// TypeCategory.
package com.ralnoro.iom.SAS.IFileServicePackage;

public final class TypeCategorySeqHolder
{
    public TypeCategory[] value;

    public TypeCategorySeqHolder()
    {
    }
}
