/*
 * Provides the fold steps for coroutine contexts, with the step chosen by the integer kind given
 * at construction. The steps build a comma-separated description, merge an element into a context
 * while keeping the interceptor outermost, add elements, count, and find thread-bound elements. An
 * instance can serve as the FoldOperation of CoroutineContext.fold, whose apply receives the
 * running accumulator and one element at a time. The accumulator must have the type the chosen
 * kind casts it to, or a ClassCastException follows.
 */
package coroutine.context;

import checks.NullChecks;

import coroutineinternals.ThreadState;

import coroutinesupport.ThreadBoundElement;

import functions.FoldOperation;

public final class ContextFolder implements FoldOperation {
    /**
     * Selects the branch in apply: values 0 to 7 have their own cases, and any other value falls
     * to the default.
     */
    public final int kind;

    public ContextFolder(int kind) {
        this.kind = kind;
    }

    // kind selects which fold step this instance performs
    @Override
    public final Object apply(Object acc, Object element) {
        Object result = element;
        switch (kind) {
            case 0:
                // Builds text: an empty accumulator yields the element's toString alone, otherwise
                // ", " and the element are appended, so folding A then B from "" gives "A, B".
                String accumulatorText = (String) acc;
                CoroutineContextElement contextElement = (CoroutineContextElement) element;
                NullChecks.checkParameter(accumulatorText, "acc");
                NullChecks.checkParameter(contextElement, "element");

                result = accumulatorText.length() == 0 ? contextElement.toString() : (accumulatorText + ", " + contextElement);
                break;
            case 1:
                // Merges the element into the accumulated context: any element with the same key
                // is removed first so the new one replaces it, and if nothing else remains the
                // element alone is the result.
                CoroutineContext accumulatedContext = (CoroutineContext) acc;
                CoroutineContextElement contextElement1 = (CoroutineContextElement) element;
                result = contextElement1;
                NullChecks.checkParameter(accumulatedContext, "acc");
                NullChecks.checkParameter(result, "element");
                CoroutineContext context = accumulatedContext.minusKey(contextElement1.getKey());
                CoroutineContext emptyContext = EmptyCoroutineContext.instance;
                // Emptiness is tested by reference against the shared EmptyCoroutineContext
                // instance.
                if (context != emptyContext) {
                    // An interceptor present in the rest is lifted out and kept outermost: acc {I,
                    // X} plus Y gives CombinedContext(I, CombinedContext(Y, X)), and acc {I} plus
                    // Y gives CombinedContext(I, Y).
                    InterceptorKey interceptorKey = InterceptorKey.instance;
                    ContextInterceptor interceptor = (ContextInterceptor) context.get(interceptorKey);
                    if (interceptor == null) {
                        result = new CombinedContext(contextElement1, context);
                    } else {
                        CoroutineContext context2 = context.minusKey(interceptorKey);
                        if (context2 == emptyContext) {
                            result = new CombinedContext(interceptor, contextElement1);
                        } else {
                            result = new CombinedContext(interceptor, new CombinedContext(contextElement1, context2));
                        }
                    }
                }
                break;
            case 2:
                // Returns the Boolean accumulator unchanged; booleanValue() throws
                // NullPointerException if the accumulator is null.
                Boolean accBool = (Boolean) acc;
                accBool.booleanValue();
                result = accBool;
                break;
            case 3:
                // Kinds 3 and 4 both add the element to the accumulated context through plus.
                result = ((CoroutineContext) acc).plus((CoroutineContextElement) element);
                break;
            case 4:
                result = ((CoroutineContext) acc).plus((CoroutineContextElement) element);
                break;
            case 5:
                // Adds one per element, so folding three elements from 0 gives 3; a null
                // accumulator throws on unboxing.
                Integer accInt = (Integer) acc;
                result = accInt + 1;
                break;
            case 6:
                CoroutineContextElement contextElement2 = (CoroutineContextElement) element;
                // Elements that are not ThreadBoundElement leave the accumulator as it is.
                result = acc;
                if (contextElement2 instanceof ThreadBoundElement) {
                    // Counts thread-bound elements; a zero count is replaced by the element itself
                    Integer count = acc instanceof Integer ? (Integer) acc : null;
                    // A non-Integer accumulator, such as an element placed by an earlier step,
                    // counts as 1: starting from 0, the first thread-bound element replaces the
                    // count, the second gives 2 and the third gives 3.
                    int intValue = count != null ? count : 1;
                    result = (intValue == 0) ? contextElement2 : intValue + 1;
                }
                break;
            case 7:
                ThreadBoundElement threadElementAcc = (ThreadBoundElement) acc;
                CoroutineContextElement contextElement4 = (CoroutineContextElement) element;
                // Keeps the first thread-bound element seen, so the fold must start from null, and
                // once the accumulator is set later elements are ignored.
                if (threadElementAcc == null) {
                    threadElementAcc = contextElement4 instanceof ThreadBoundElement ? (ThreadBoundElement) contextElement4 : null;
                }
                result = threadElementAcc;
                break;
            default:
                // Returns the ThreadState accumulator unchanged, though both casts still throw
                // ClassCastException on wrong types.
                ThreadState contextElementAcc = (ThreadState) acc;
                CoroutineContextElement contextElementElement = (CoroutineContextElement) element;

                result = contextElementAcc;
        }
        return result;
    }
}
