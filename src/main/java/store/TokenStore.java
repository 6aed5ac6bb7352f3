package store;

import common.ValueBox;

// Holds the last push token (value).
public class TokenStore extends ValueBox {
}
