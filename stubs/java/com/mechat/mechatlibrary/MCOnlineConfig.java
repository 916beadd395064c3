// Stand-in for the MeChat SDK's conversation settings (com.mechat.mechatlibrary); nothing to set.
package com.mechat.mechatlibrary;

public class MCOnlineConfig {
}
