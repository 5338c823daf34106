// Stand-in for the platform library (com.ralnoro.services): a person or group permissions are granted to.
package com.ralnoro.services.information.metadata;

public interface IdentityInterface extends MetadataInterface
{
}
